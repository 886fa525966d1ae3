import javax.microedition.lcdui.ChoiceGroup;

/**
 * Works on FW.form, like FormHelper; returns -1 instead of throwing when the item is missing or
 * of another type.
 */
public final class ChoiceUtil {
	
	/**
	 * Selects the option when selected is non-zero and clears it otherwise.
	 */
	public static int setChoice(int parentIndex, int childIndex, int selected) {
		try {
			ChoiceGroup temp= (ChoiceGroup) FW.form.get(parentIndex);
			temp.setSelectedIndex(childIndex, selected != 0);
			return childIndex;
		} catch (Exception e) {
			return -1;
		}
	}
}
