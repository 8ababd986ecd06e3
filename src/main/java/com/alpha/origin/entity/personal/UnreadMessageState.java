package com.alpha.origin.entity.personal;

public class UnreadMessageState {
}
