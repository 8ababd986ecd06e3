package com.alpha.origin.entity.chess;

public class TransformPage {
}
