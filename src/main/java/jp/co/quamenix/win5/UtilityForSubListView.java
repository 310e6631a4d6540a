package jp.co.quamenix.win5;

/**
 * The edit screen's name for UtilityForListView.setListViewHeightBasedOnChildren.
 */
public class UtilityForSubListView extends UtilityForListView {
}
