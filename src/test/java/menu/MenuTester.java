package menu;

import android.view.MotionEvent;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * Test helper: finds where MenuView draws a button, among its own and those of the open submenu,
 * and touches the view there; reads what the LOAD and STATS panels show.
 */
public final class MenuTester {
	public static void tap(MenuActivity menu, String label){
		MenuView view = view(menu);
		Button button = find(view, label);
		// Top-level buttons are searched first, then only activated panels in this array's order,
		// so the first match wins when a label repeats.
		if(button == null)
			for(Object panel : new Object[] { view.newMenu, view.loadMenu, view.saveMenu, view.settingsMenu, view.quitMenu })
				if(button == null && (boolean) get(panel, "activated"))
					button = find(panel, label);
		if(button == null)
			throw new AssertionError("no button " + label);
		// A tap needs both DOWN and UP at the same point; each event is recycled after dispatch.
		for(int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }){
			MotionEvent event = MotionEvent.obtain(0, 0, action, button.rect.centerX(), button.rect.centerY(), 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** The date and size that LOAD shows for a slot. */
	public static String loadSlot(MenuActivity menu, int slot){
		LoadMenu load = view(menu).loadMenu;
		return get(load, "date" + slot) + " size " + get(load, "dim" + slot);
	}

	/** Whether STATS shows the size as done. */
	public static boolean statsDone(MenuActivity menu, int size){
		return (boolean) get(view(menu).statsMenu, "size" + size);
	}

	private static MenuView view(MenuActivity menu){
		// Assumes the MenuView is the first child of the content view.
		return (MenuView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static Button find(Object owner, String label){
		for(Field field : owner.getClass().getDeclaredFields())
			if(field.getType() == Button.class && ((Button) get(owner, field.getName())).str.equals(label))
				return (Button) get(owner, field.getName());
		return null;
	}

	private static Object get(Object owner, String name){
		try{
			// Only the object's own class is searched, not superclasses; a missing field fails the
			// test.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		}catch(ReflectiveOperationException e){
			throw new AssertionError(e);
		}
	}
}
