package com.alpha.origin.entity.personal;

import androidx.room.Entity;

/**
 * One game the user marked as a favourite, kept locally in my_favorites (newest played_time first).
 * It has the columns of a recently played entry; link packs the game's ids separated by commas, as
 * GameGridFragment splits it.
 */
@Entity(tableName = "my_favorites")
public class FavoriteEntity extends PlayedRecentlyEntity {
}
