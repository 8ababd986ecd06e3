package com.alpha.origin.entity.helpCenter;

public class HelpGuide {
}
