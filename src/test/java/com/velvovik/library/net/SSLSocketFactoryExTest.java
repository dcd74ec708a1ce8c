/*
 * Serves a certificate for another host name from a TLS server socket on loopback. It checks that
 * SSLSocketFactoryEx, layered over a plain socket connected to that server, throws SSLException
 * when asked for localhost. The server thread only completes its side of the handshake and then
 * waits for the client to close.
 */
package com.velvovik.library.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The HTTPS socket factory checks that the server's certificate names the host it was asked for. */
@RunWith(RobolectricTestRunner.class)
public class SSLSocketFactoryExTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aCertificateForAnotherHostIsRefused() throws Exception {
        File store = new File(folder.getRoot(), "other.p12");
        char[] password = "secret1".toCharArray();
        // keytool from the running JDK writes a one-day RSA key pair for another host name into a
        // PKCS12 file in the temporary folder; an exit code of 0 means the file was written.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "other", "-keyalg", "RSA", "-dname", "CN=other.example", "-validity", "1",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "secret1", "-keypass", "secret1")
                .inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
        // client.
        SSLServerSocket server = (SSLServerSocket) context.getServerSocketFactory()
                .createServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread serve = new Thread(() -> {
            try (Socket s = server.accept()) {
                ((SSLSocket) s).startHandshake();
                // The read keeps the server end open after the handshake until the client closes,
                // and any exception simply ends the thread.
                s.getInputStream().read();
            } catch (Exception ignored) {
                // the client hangs up once it has seen the certificate
            }
        });
        serve.start();

        Socket plain = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
        try {
            // The factory wraps an already connected plain socket; localhost, the host passed
            // here, is the name the certificate must match, so the handshake has to be refused.
            new SSLSocketFactoryEx(null).createSocket(plain, "localhost", server.getLocalPort(), true);
            fail("a certificate for other.example was taken for localhost");
        } catch (SSLException expected) {
            // refused
        } finally {
            // Closing both ends in finally ends the server thread's read whether or not the check
            // threw.
            plain.close();
            server.close();
        }
    }
}
