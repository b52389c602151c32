/*
 * Maps each keypad key to an int: the digit keys carry 0 to 9, so a value can be added to a PIN as
 * it is, while CLEAR is told apart by its value or its constant.
 */
package enums;

/**
 * A key of the PIN keypad (com.lib.views.KeyboardView). getValue() is the digit; BUTTON_CLEAR,
 * which removes the last digit, has -1, a value no digit has.
 */
public enum KeyboardButton {
    BUTTON_0(0),
    BUTTON_1(1),
    BUTTON_2(2),
    BUTTON_3(3),
    BUTTON_4(4),
    BUTTON_5(5),
    BUTTON_6(6),
    BUTTON_7(7),
    BUTTON_8(8),
    BUTTON_9(9),
    BUTTON_CLEAR(-1);

    public final int value;

    KeyboardButton(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
