package com.alpha.origin.entity.personal;

/**
 * An empty type with no fields or methods; only its name can be used.
 */
public class FavoriteLottery {
}
