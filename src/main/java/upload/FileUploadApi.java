package upload;

import rx.Observable;
import util.Pairs;

/**
 * Uploads files to the image host and builds the URLs of uploaded files. A file is known by the
 * id the host gives it; sizes are Protocol.TypeObjectSize numbers.
 */
public interface FileUploadApi {

    /** Uploads the file; emits (true, fileId), or (false, reason) when the host refuses it. */
    Observable<Pairs.Pair<Boolean, String>> upload(String path);

    /** Prepares a picked image for upload and emits the path of the file to send. */
    Observable<String> uploadFile(String path);

    String buildImageUrl(String fileId, int size);

    String buildUrl(String fileId, int size);

    String getImageUrl(String fileId, int size);

    String getFileUrl(String fileId, int size);

    String getThumbUrl(String fileId, int size);

    String getFitUrl(String fileId);
}
