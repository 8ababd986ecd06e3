package upload;

public class UploadFile {
}
