package cn.evmerix.view.combinedView.editableOptionView;

/**
 * A settings row whose right text the user can edit in place.
 */
public interface IEditableOptionView {

    /**
     * @param editable whether the user may change the text
     */
    void setRightText(String rightText, boolean editable);

    void setRightTextListener(OnRightTextListener listener);

    interface OnRightTextListener {
        /**
         * The user finished editing and the text differs from what was there.
         */
        void onRightTextListener(String rightText);
    }
}
