/*
 * Shows a single image that can be zoomed with two fingers and dragged with one, and a local photo
 * can also be deleted. initViews reads the intent. With "current_photo_path" it loads that file
 * and puts a remove button in the action bar; otherwise it loads "image_path" with a fallback
 * icon. Touches on the image go to a detector chosen for the SDK version, which calls onScale and
 * onDrag. Both fold each change into one shared Matrix and reapply it to the ImageView, so zoom
 * and pan add up across gestures.
 */
package com.velvafen.smart_logistics_driver.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.velvafen.smart_logistics_driver.LogisticsApplication;
import com.velvafen.smart_logistics_driver.R;
import com.velvafen.smart_logistics_driver.gesture.BaseGestureDetector;
import com.velvafen.smart_logistics_driver.gesture.GestureDetectorFactory;
import com.velvafen.smart_logistics_driver.gesture.GestureListener;
import com.velvovik.library.BaseActionBarActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows one photo big, zoomed and dragged with the fingers. Given "current_photo_path" among
 * "photoPaths" (local files) it can delete that photo and returns the shorter "photoPaths" with
 * RESULT_OK; given "image_path" (a URL) it only shows it.
 */
public class ShowBigImageActivty extends BaseActionBarActivity implements GestureListener, View.OnTouchListener {
    private ImageView imageView;
    /**
     * Holds the accumulated transform; each gesture step is post-concatenated onto it, so earlier
     * zooms and pans persist.
     */
    private final Matrix matrix = new Matrix();
    private BaseGestureDetector gestureDetector;
    private String currentPhotoPath;
    private ArrayList<String> photoPaths;

    private void initViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imageView = (ImageView) findViewById(R.id.big_image_iv);
        imageView.setOnTouchListener(this);
        // The factory sets this activity as the detector's listener, which is how onScale and
        // onDrag get called.
        gestureDetector = GestureDetectorFactory.newInstance(this, this);

        Intent intent = getIntent();
        currentPhotoPath = intent.getStringExtra("current_photo_path");
        photoPaths = intent.getStringArrayListExtra("photoPaths");
        if (currentPhotoPath != null) {
            Picasso.with(this).load(new File(currentPhotoPath)).into(imageView);
            // The button is inflated with a null parent, so it has no layout params until
            // setRightFunctionView gives it WRAP_CONTENT ones.
            Button deleteBtn = (Button) getLayoutInflater().inflate(R.layout.function_layout_func_btn, null);
            deleteBtn.setText(R.string.remove);
            deleteBtn.setTextColor(getResources().getColor(R.color.fail_red));
            // This activity is the button's click handler, and onClick below treats every click it
            // gets as a removal.
            setRightFunctionView(deleteBtn, this);
        } else {
            Picasso.with(this).load(intent.getStringExtra("image_path"))
                    .error(R.drawable.default_icon)
                    .into(imageView);
        }
    }

    /**
     * The delete button: drops the photo from the list and returns the list.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Removes the first entry equal to the shown path, then returns the list under the same
        // "photoPaths" key the caller sent.
        photoPaths.remove(currentPhotoPath);
        Intent data = new Intent();
        data.putStringArrayListExtra("photoPaths", photoPaths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The first touch takes over the fitted picture's matrix.
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            // Copying the matrix ImageView used to fit the picture keeps the image where it is
            // when the scale type switches to MATRIX; without it the picture would jump to an
            // unscaled top-left position.
            matrix.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Scaling around the focus point keeps that point under the fingers. With a factor of 1.1
        // at (100, 200), a point at (150, 200) moves to (100 + 1.1 × 50, 200) = (155, 200).
        matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
        imageView.setImageMatrix(matrix);
    }

    @Override
    public void onDrag(float offsetX, float offsetY) {
        // No drag while two fingers zoom.
        if (!gestureDetector.isScaling()) {
            // The offset is applied after the existing scale, in view coordinates, so a 10 px
            // finger move shifts the picture 10 px at any zoom.
            matrix.postTranslate(offsetX, offsetY);
            imageView.setImageMatrix(matrix);
        }
    }

    @Override
    public void onFling(float currentX, float currentY, float velocityX, float velocityY) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_big_image_layout);
        // Registration here is paired with the removal in onDestroy.
        LogisticsApplication.getInstance().addActivity(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        LogisticsApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
