package luo.floatingwindow;

/**
 * Callback for text input.
 */
public interface TextInputListener
{
    /**
     * Callback for text input.
     * @param input User input.
     */
    void onTextEntered(String input);

    /**
     * Callback cancel.
     */
    void onCancel();
}
