package com.alpha.expansion.iMlib;

/** The IM client under the name MainActivityChat imports; see {@link ImClient}. */
public class IMManager extends ImClient {
}
