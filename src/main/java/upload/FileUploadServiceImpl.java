package upload;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.zalrabex.cherry.model.error.PMError;

import org.json.JSONObject;

import java.io.File;

import app.storage.AppEnvironment;
import logging.Logger;
import rx.Observable;
import rx.Subscriber;
import util.Pairs;

/**
 * The app's uploader. A file goes to the image host as HTTP POST {base}upload with one multipart
 * part "file"; the host answers {"errorcode":200,"fileid":"..."}. An uploaded file is read back
 * from {base}file/{fileId}?size={size}, size being a Protocol.TypeObjectSize number.
 */
public class FileUploadServiceImpl implements FileUploadApi {
    static final String TAG = FileUploadServiceImpl.class.getSimpleName();

    private static final String UPLOAD_PATH = "upload";
    private static final String FILE_PATH = "file/";

    public FileUploadServiceImpl() {
        Logger.debug(TAG, "construct");
    }

    @Override
    public Observable<Pairs.Pair<Boolean, String>> upload(String path) {
        // Nothing is sent until the Observable is subscribed; each subscription uploads again.
        return Observable.create(new UploadOnSubscribe(path));
    }

    @Override
    public Observable<String> uploadFile(String path) {
        return Observable.create(new PrepareOnSubscribe(path));
    }

    @Override
    public String buildImageUrl(String fileId, int size) {
        return fileUrl(fileId) + "?size=" + size;
    }

    @Override
    public String buildUrl(String fileId, int size) {
        return buildImageUrl(fileId, size);
    }

    @Override
    public String getImageUrl(String fileId, int size) {
        return buildImageUrl(fileId, size);
    }

    @Override
    public String getFileUrl(String fileId, int size) {
        return buildImageUrl(fileId, size);
    }

    @Override
    public String getThumbUrl(String fileId, int size) {
        return buildImageUrl(fileId, size);
    }

    /** The file as it was uploaded. */
    @Override
    public String getFitUrl(String fileId) {
        return fileUrl(fileId);
    }

    private static String fileUrl(String fileId) {
        return AppEnvironment.getInstance().getBaseUrl() + FILE_PATH + fileId;
    }

    /** Emits the path of the file to upload, or fails when there is no readable, non-empty file. */
    static final class PrepareOnSubscribe implements Observable.OnSubscribe<String> {
        final String path;

        PrepareOnSubscribe(String path) {
            this.path = path;
        }

        @Override
        public void call(Subscriber<? super String> subscriber) {
            File file = path == null ? null : new File(path);
            if (file == null || !file.isFile() || !file.canRead() || file.length() == 0) {
                subscriber.onError(new PMError(PMError.ERROR_FAIL, "no file to upload: " + path));
                return;
            }
            subscriber.onNext(file.getAbsolutePath());
            subscriber.onCompleted();
        }
    }

    /** Posts the file and hands the host's answer to {@link UploadCallback}. */
    static final class UploadOnSubscribe implements Observable.OnSubscribe<Pairs.Pair<Boolean, String>> {
        final String path;

        UploadOnSubscribe(String path) {
            this.path = path;
        }

        @Override
        public void call(Subscriber<? super Pairs.Pair<Boolean, String>> subscriber) {
            File file = path == null ? null : new File(path);
            if (file == null || !file.isFile()) {
                subscriber.onError(new PMError(PMError.ERROR_FAIL, "no file to upload: " + path));
                return;
            }
            MultipartFormDataBody body = new MultipartFormDataBody();
            body.addFilePart("file", file);
            AsyncHttpPost request = new AsyncHttpPost(AppEnvironment.getInstance().getBaseUrl() + UPLOAD_PATH);
            request.setBody(body);
            AsyncHttpClient.getDefaultInstance().executeJSONObject(request, new UploadCallback(subscriber));
        }
    }

    /**
     * Emits (true, fileId) for errorcode 200 with a file id, (false, "errorcode:N") when the host
     * refuses the file, and fails with PMError 8193 when the host can't be reached.
     */
    static final class UploadCallback extends AsyncHttpClient.JSONObjectCallback {
        final Subscriber<? super Pairs.Pair<Boolean, String>> subscriber;

        UploadCallback(Subscriber<? super Pairs.Pair<Boolean, String>> subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public void onCompleted(Exception e, AsyncHttpResponse response, JSONObject result) {
            if (subscriber.isUnsubscribed()) {
                return;
            }
            if (e != null || result == null) {
                subscriber.onError(new PMError(PMError.ERROR_FAIL, e == null ? "no answer" : e.getMessage()));
                return;
            }
            Logger.debug(TAG, "upload#result:" + result);
            int errorCode = result.optInt("errorcode");
            String fileId = result.optString("fileid");
            if (errorCode == 200 && fileId.length() > 0) {
                subscriber.onNext(Pairs.of(true, fileId));
            } else {
                subscriber.onNext(Pairs.of(false, "errorcode:" + errorCode));
            }
            subscriber.onCompleted();
        }
    }
}
