package com.alpha.origin.entity.charge;

public class PayTypeGroup {
}
