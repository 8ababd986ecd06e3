/*
 * Two view hooks: show the voucher image, and take the path of an image the user picked.
 */
package presenter;

/** The deposit record's detail: the voucher image was uploaded, or its upload address is known. */
public interface RecordDetailView {
    void showImage();

    void onImagePicked(String imagePath);
}
