package androidx.room.rxjava3;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for androidx room-rxjava3's RxRoom (that artifact is not served), written from the
 * app's generated DAOs: it wraps a DAO's work in an RxJava 3 Completable or Single that runs the
 * work on a database connection from room-runtime each time it is subscribed.
 */
public final class RxRoom {

    private RxRoom() {
    }

    public static Completable createCompletable(RoomDatabase db, boolean isReadOnly, boolean inTransaction,
                                                Function1<? super SQLiteConnection, Unit> block) {
        return Completable.fromAction(() -> DBUtil.performBlocking(db, isReadOnly, inTransaction, block));
    }

    /** A query that finds no row (a null result) fails the Single with NoSuchElementException. */
    public static <T> Single<T> createSingle(RoomDatabase db, boolean isReadOnly, boolean inTransaction,
                                             Function1<? super SQLiteConnection, ? extends T> block) {
        return Single.fromCallable(() -> {
            T result = DBUtil.performBlocking(db, isReadOnly, inTransaction, block);
            if (result == null) {
                // Room itself fails an empty Single with its EmptyResultSetException; this stub
                // throws NoSuchElementException, so handlers of Room's type miss it.
                throw new java.util.NoSuchElementException("Query returned empty result set");
            }
            return result;
        });
    }
}
