package com.contrarywind.interfaces;

/**
 * Stand-in for the contrarywind wheel library's item interface (not served by any registry),
 * written from the app's picker items (CheckableItem, BankAccount, CodeItem, DigiccyInfo): the
 * text a picker wheel shows for the item.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
