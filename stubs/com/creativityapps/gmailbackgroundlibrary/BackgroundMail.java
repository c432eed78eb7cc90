/*
 * Replacement for the Gmail background mail library, which no registry here serves: send() mails
 * the message off the main thread through JavaMail, to the SMTP host and port that JavaMail's own
 * settings name (the mail.smtp.host and mail.smtp.port system properties; unset means this
 * machine), then calls the success or fail callback on the main thread.
 */
package com.creativityapps.gmailbackgroundlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class BackgroundMail {
    private String username, password, mailto, type, subject, body;
    private OnSuccessCallback onSuccessCallback;
    private OnFailCallback onFailCallback;

    public interface OnSuccessCallback {
        void onSuccess();
    }

    public interface OnFailCallback {
        void onFail();
    }

    /**
     * The context is ignored here, so nothing is shown while sending; the library keeps it to show
     * its progress dialog.
     */
    public static BackgroundMail newBuilder(Context context) {
        return new BackgroundMail();
    }

    public BackgroundMail withUsername(String username) {
        this.username = username;
        return this;
    }

    public BackgroundMail withPassword(String password) {
        this.password = password;
        return this;
    }

    public BackgroundMail withMailto(String mailto) {
        this.mailto = mailto;
        return this;
    }

    public BackgroundMail withType(String type) {
        this.type = type;
        return this;
    }

    public BackgroundMail withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public BackgroundMail withBody(String body) {
        this.body = body;
        return this;
    }

    public BackgroundMail withOnSuccessCallback(OnSuccessCallback onSuccessCallback) {
        this.onSuccessCallback = onSuccessCallback;
        return this;
    }

    public BackgroundMail withOnFailCallback(OnFailCallback onFailCallback) {
        this.onFailCallback = onFailCallback;
        return this;
    }

    public void send() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable callback;
                try {
                    MimeMessage message = new MimeMessage(Session.getInstance(System.getProperties()));
                    message.setFrom(new InternetAddress(username));
                    message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(mailto));
                    message.setSubject(subject);
                    message.setContent(body, type);
                    // Logs in with username and password only where the server asks for it.
                    Transport.send(message, username, password);
                    callback = new Runnable() {
                        @Override
                        public void run() {
                            if (onSuccessCallback != null) {
                                onSuccessCallback.onSuccess();
                            }
                        }
                    };
                } catch (Exception e) {
                    Log.w("BackgroundMail", "Mail not sent", e);
                    callback = new Runnable() {
                        @Override
                        public void run() {
                            if (onFailCallback != null) {
                                onFailCallback.onFail();
                            }
                        }
                    };
                }
                main.post(callback);
            }
        }).start();
    }
}
