/*
 * Receives progress callbacks and passes the received and total values straight to the fetch
 * task's publishProgress.
 */
package app.obrofen;

final class ProgressForwarder extends ProgressPublisherStub {

    final BitmapFetchTask task;

    ProgressForwarder(BitmapFetchTask task, ProgressListener progressListener) {
        this.task = task;
    }
    @Override
    public final void onProgress(long received, long total) {
        task.publishProgress(received, total);
    }
}
