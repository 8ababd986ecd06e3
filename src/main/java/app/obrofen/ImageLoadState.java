package app.obrofen;

/**
 * CastImageLoader 的加载状态对象（目前不带数据）
 */
final class ImageLoadState {
}
