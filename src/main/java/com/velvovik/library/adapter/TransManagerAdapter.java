/*
 * Cursor adapter that renders each transfer record from a NetManager cursor as a list row. The
 * cursor's type and status columns choose the row's icon, whether it shows a progress bar or a
 * completion line, and whether the reload button is visible. The delete and reload buttons carry
 * the row id as their tag. Clicks on them come back to this adapter's onClick, which hands the id
 * to NetManager. The adapter holds no per-row state, so every view it binds must be set again from
 * the cursor.
 */
package com.velvovik.library.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.format.Formatter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.velvovik.library.R;
import com.velvovik.library.net.NetManager;
import com.velvovik.library.util.DebugFlag;
import com.velvovik.library.util.Util;

public class TransManagerAdapter extends ResourceCursorAdapter implements
        OnClickListener
{

    public TransManagerAdapter(Context context, int layout, Cursor c)
    {
        super(context, layout, c);
        mContext = context;
    }
    
    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        ImageView deleteView = (ImageView) view
                .findViewById(R.id.download_delete);
        ImageView reloadView = (ImageView) view
                .findViewById(R.id.download_reload);
        // Both buttons share this adapter as their listener. onClick tells them apart by view id
        // and finds the record through the tag set below.
        reloadView.setClickable(false);
        deleteView.setClickable(false);
        reloadView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        // Stored as a boxed Long, and onClick unboxes it with a cast back to Long.
        deleteView.setTag(cursor.getLong(NetManager.COLUMNS_ID));
        reloadView.setTag(cursor.getLong(NetManager.COLUMNS_ID));
        int type = cursor.getInt(NetManager.COLUMNS_TYPE);
        int status = cursor.getInt(NetManager.COLUMNS_STATUS);
        String title = cursor.getString(NetManager.COLUMNS_TITLE);
        long size = cursor.getLong(NetManager.COLUMNS_TOTALBYTES);
        long currentSize = cursor.getLong(NetManager.COLUMNS_CURRENTBYTES);
        TextView completeDateView = (TextView) view
                .findViewById(R.id.complete_date);
        long completeDate = cursor.getLong(NetManager.COLUMNS_LASTMODIFY);
        // The stored value is divided by 1000 before Util.formateTime sees it. For example,
        // 1500000 becomes 1500.
        completeDate = completeDate / 1000;
        ImageView iconView = (ImageView) view.findViewById(R.id.download_icon);
        FrameLayout progressLayout = (FrameLayout) view
                .findViewById(R.id.download_progress_layout);
        ProgressBar progressBar = (ProgressBar) view
                .findViewById(R.id.download_progress);
        TextView progressTextView = (TextView) view
                .findViewById(R.id.progress_text);
        DebugFlag.logInfo(
                this.getClass().getSimpleName(),
                " id:" + cursor.getLong(NetManager.COLUMNS_ID) + "type:" + type + " status:"
                        + status);
        // Reload is made visible first because rows are reused. Each type branch then hides it
        // where a retry does not apply.
        reloadView.setVisibility(View.VISIBLE);
        // type 1: download, type 2: upload; status 4: finished, status 5: failed
        switch (type)
        {
            case 1:
            {
                // Download rows never show reload, whatever their status.
                reloadView.setVisibility(View.INVISIBLE);
                if (status != 4
                        && status != 5)
                {
                    iconView.setImageResource(R.drawable.ic_download);
                }
                else
                {
                    if (status == 5)
                    {
                        iconView.setImageResource(R.drawable.ic_fail);
                    }
                    else
                    {
                        iconView.setImageResource(R.drawable.ic_finish);
                    }
                    // Once a transfer has finished or failed, the row swaps its progress area for
                    // a line of the form "time | size", where size is the formatted total bytes.
                    progressLayout.setVisibility(View.GONE);
                    completeDateView.setVisibility(View.VISIBLE);
                    completeDateView.setText(Util.formateTime(completeDate)
                            + " | " + Util.formatFileSize(mContext, size));
                }
                break;
            }
            case 2:
            {
                // Upload rows show a different in-progress icon from download rows.
                if (status != 4
                        && status != 5)
                {
                    iconView.setImageResource(R.drawable.ic_back);
                }
                else
                {
                    if (status == 5)
                    {
                        iconView.setImageResource(R.drawable.ic_fail);
                    }
                    else
                    {
                        iconView.setImageResource(R.drawable.ic_finish);
                        // Only finished uploads hide reload. A failed upload keeps the button
                        // visible so it can be retried.
                        reloadView.setVisibility(View.INVISIBLE);
                    }
                    progressLayout.setVisibility(View.GONE);
                    completeDateView.setVisibility(View.VISIBLE);
                    completeDateView.setText(Util.formateTime(completeDate)
                            + " | " + Util.formatFileSize(mContext, size));
                }
            }
                break;
        }
        // This branch covers in-progress rows of either type. It undoes the completed-row layout
        // that a reused view may still carry.
        if ((1 == type || 2 == type)
                && (status != 4 && status != 5))
        {
            progressLayout.setVisibility(View.VISIBLE);
            completeDateView.setVisibility(View.GONE);
            // status 2 of an upload: the file is still being compressed
            if (status == 2
                    && 2 == type)
            {
                progressBar.setIndeterminate(true);
                progressTextView.setText(R.string.tip_is_compressing);
            }
            else
            {
                String progressText = "";
                StringBuilder progressBuilder = new StringBuilder();
                if (size > 0)
                {
                    // The percentage uses integer division, for example 512 current bytes of 2048
                    // total gives 512*100/2048 = 25. The text then reads "25%", two spaces, the
                    // formatted current size, "/" and the formatted total.
                    int sizeProgress = (int) (currentSize * 100 / size);
                    progressBuilder.append(sizeProgress);
                    progressBuilder.append("%");
                    progressBuilder.append("  ");
                    progressBuilder.append(Formatter.formatFileSize(mContext,
                            currentSize));
                    progressBuilder.append("/");
                    progressBuilder.append(Formatter.formatFileSize(mContext,
                            size));
                    progressBuilder.append(" ");
                    progressText = progressBuilder.toString();
                    progressBar.setIndeterminate(false);
                    progressBar.setProgress(sizeProgress);
                }
                else
                {
                    // With a total of zero or less, no ratio can be taken, so the bar spins and
                    // the text is set to the empty string.
                    progressBar.setIndeterminate(true);
                }
                progressTextView.setText(progressText);
            }
        }
        TextView downloadTextView = (TextView) view
                .findViewById(R.id.download_title);
        downloadTextView.setText(title);
    }

    /**
     * Error type 6 maps to "download_canceled". Every other value maps to "download_error".
     */
    public static String getErrorText(int errorType)
    {
        switch (errorType)
        {
            case 6:
                return "download_canceled";
            default:
                return "download_error";
                  
        }
    }
    
    @Override
    public void onClick(View v)
    {
        Object tag = v.getTag();
        // Views without a tag are ignored. Both buttons get their tag in bindView.
        if (tag != null)
        {
            long id = (Long) tag;
            int vId = v.getId();
            if (vId == R.id.download_delete)
            {
                // Only the record id is passed on. NetManager performs the delete, and the cursor
                // is expected to reflect the change.
                NetManager.deleteNetItem(mContext, id);
            }
            else if (vId == R.id.download_reload)
            {
                NetManager.setItemReload(mContext, id);
            }
        }
    }
    
    private Context mContext;
}
