package com.alpha.origin.entity.homepage;

public class UserMessagePage {
}
