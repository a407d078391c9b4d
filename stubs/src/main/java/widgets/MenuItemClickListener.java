package widgets;

/** Plain stand-in for the renamed toolbar menu-click listener type, which the code only hands to the toolbar. */
public interface MenuItemClickListener {
}
