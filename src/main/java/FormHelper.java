/*
 * Wraps access to items of the shared FW.form by index. The append methods return the index
 * Form.append gives, and the getters take that index back. Every method catches any exception and
 * returns a fixed value: -1 from the appends, an empty string from getTextFieldText.
 */
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.TextField;

public final class FormHelper {
	
	public static int appendTextField(String label, String initialValue, int maxLength, int constraints) {
		try {
			return FW.form.append(new TextField(label, initialValue, maxLength, constraints));
		} catch (Exception e) {
			return -1;
		}
	}
	
	public static int appendChoiceGroup(String label, int type) {
		try {
			ChoiceGroup temp= new ChoiceGroup(label, type);
			return FW.form.append(temp);
		} catch (Exception e) {
			return -1;
		}
	}
	
	public static String getTextFieldText(int index) {
		try {
			TextField temp= (TextField) FW.form.get(index);
			return temp.getString();
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * parentIndex must be the index returned by appendChoiceGroup; the cast fails on any other
	 * item type.
	 */
	public static int appendChoiceOption(int parentIndex, String label) {
		try {
			ChoiceGroup temp= (ChoiceGroup) FW.form.get(parentIndex);
			return temp.append(label, null);
		} catch (Exception e) {
			return -1;
		}
	}
	
	/**
	 * Returns -1 when the option is selected and 0 when it is not.
	 */
	public static int isChoiceSelected(int parentIndex, int childIndex) {
		try {
			ChoiceGroup temp= (ChoiceGroup) FW.form.get(parentIndex);
			if (temp.isSelected(childIndex)) {
				return -1;
			} else {
				return 0;
			}
		} catch (Exception e) {
			return -1;
		}
	}
}
