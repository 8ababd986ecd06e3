package app.adapter;

/**
 * Grid of the quick multiples of a digital-currency deposit: the same chips as the quick amounts
 * of the other deposit screens (the selected one marked, a tap tells the listener its position).
 */
public class QuickMoneyAdapter extends ChargeQuickAdapter {
}
