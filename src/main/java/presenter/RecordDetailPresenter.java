/*
 * uploadImage must finish first, because the address it produces is what submitImage sends as
 * imagePath.
 */
package presenter;

import core.BasePresenter;

/** Uploads a deposit's voucher image, then ties the uploaded image to the order. */
public interface RecordDetailPresenter extends BasePresenter {
    void uploadImage(String filePath);

    void submitImage(String tradeNo, String imagePath);
}
