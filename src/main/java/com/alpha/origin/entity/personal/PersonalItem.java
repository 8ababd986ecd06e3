package com.alpha.origin.entity.personal;

/** One field of the personal field setting, read by the add-user form: shown or not, required or not. */
public class PersonalItem extends FieldConfig {
}
