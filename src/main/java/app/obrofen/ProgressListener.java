package app.obrofen;

/**
 * 取图进度的接收方（ProgressForwarder 构造时传入）
 */
public interface ProgressListener {
}
