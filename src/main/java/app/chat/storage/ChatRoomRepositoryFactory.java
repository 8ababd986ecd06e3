/*
 * Builds a ChatRoomRepository on the DAO of the ChatRoomDatabase instance obtained for the given
 * context.
 */
package app.chat.storage;

import android.content.Context;

import com.alpha.origin.storage.chat.ChatRoomDatabase;

public class ChatRoomRepositoryFactory {
    public static ChatRoomRepository create(Context context) {
        ChatRoomDatabase db = ChatRoomDatabase.getInstance(context);
        return new ChatRoomRepositoryImpl(db.chatRoomDao());
    }
}
