package com.ixdavo.ifationcommunity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixdavo.ifationcommunity.app.activity.NewMainActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** What a user does on the screens of the community and life-online jobs, step by step. */
final class UiSteps {
    static final String OWNER = "13800000001", OWNER_PWD = "owner123";
    static final String FAMILY = "13800000002", FAMILY_PWD = "family123";
    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    private UiSteps() {
    }

    /** The app from its start, logged in as phone. */
    static AppRun loggedIn(String phone, String password) {
        return AppRun.start().login(phone, password);
    }

    /** Logs the current account out (Me, 设置, 退出登录) and logs phone in on the next start. */
    static AppRun switchTo(AppRun run, String phone, String password) {
        home(run);
        run.tap(R.id.rl_my);
        run.tap(R.id.mine_fzjy);
        run.tap(R.id.ll_loginback);
        run.tap(run.dialog().findViewById(R.id.btn_accept));
        run = AppRun.start();
        run.tap(R.id.rl_more_box); // 更多: 切换账号
        ListView more = popupList();
        more.performItemClick(more.getChildAt(0), 0, 0);
        run.idle();
        return run.login(phone, password);
    }

    /** The list of the popup window showing. */
    private static ListView popupList() {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            ListView list = find(roots.get(i), ListView.class);
            if (list != null && list.isShown()) {
                return list;
            }
        }
        throw new AssertionError("no popup list");
    }

    private static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Goes back (the system back key) to the main screen. */
    static void home(AppRun run) {
        for (int i = 0; i < 10 && !(run.current() instanceof NewMainActivity); i++) {
            run.current().onBackPressed();
            run.idle();
        }
        run.current(NewMainActivity.class);
    }

    static void type(AppRun run, int id, String text) {
        EditText field = run.current().findViewById(id);
        assertNotNull("no field " + id + " on " + run.current(), field);
        field.setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean toast(AppRun run, String text) {
        return run.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** Waits until the loading dialog of a request has gone (its reply came). */
    static void settle(AppRun run) {
        assertTrue("still loading on " + run.current(), run.waitFor(() -> run.dialog() == null, 10000));
        run.idle();
    }

    /** Makes picture files and hands them to the picker (Matisse) for the next pick. */
    static void pictures(String... names) {
        List<String> paths = new ArrayList<>();
        for (String name : names) {
            File f = new File("target/picked-pictures", name + ".png");
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(Base64.decode(PNG, Base64.DEFAULT));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            paths.add(f.getAbsolutePath());
        }
        System.setProperty(MatisseActivity.PICK_FILES_PROPERTY, String.join(File.pathSeparator, paths));
    }

    /** Taps the add cell (the last one) of a picture grid, which opens the picker. */
    static void tapAddPicture(AppRun run, AdapterView<?> grid) {
        run.idle();
        int last = grid.getAdapter().getCount() - 1;
        View cell = grid.getChildAt(last - grid.getFirstVisiblePosition());
        assertTrue(grid.performItemClick(cell, last, grid.getAdapter().getItemId(last)));
        run.idle();
    }

    /** The row of a list whose view textId shows text, or null. */
    static View row(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView t = child.findViewById(textId);
            if (t != null && text.equals(t.getText().toString())) {
                return child;
            }
        }
        return null;
    }

    /** Waits for the row of list showing text in textId (after a reply reloads the list), scrolling the list to it. */
    static View waitForRow(AppRun run, int listId, int textId, String text) {
        View[] found = new View[1];
        assertTrue("no row " + text + " on " + run.current(), run.waitFor(() -> {
            RecyclerView list = run.current().findViewById(listId);
            return list != null && (found[0] = row(list, textId, text)) != null;
        }, 3000) || (found[0] = scrollTo(run, listId, textId, text)) != null);
        return found[0];
    }

    /** Scrolls the list through its rows until one shows text in textId. */
    private static View scrollTo(AppRun run, int listId, int textId, String text) {
        RecyclerView list = run.current().findViewById(listId);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            run.idle();
            View v = row(list, textId, text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Types into the comment box that opened at the bottom of the screen and sends it. */
    static void sendInPopup(AppRun run, int editId, int sendId, String text) {
        View box = popupView(editId);
        ((EditText) box).setText(text);
        run.tap(popupView(sendId));
    }

    static View popupView(int id) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        throw new AssertionError("no popup view " + id);
    }

    /** Chooses an item of the menu that popped up (del, modify). */
    static void menu(AppRun run, int itemId) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull("no menu", menu);
        MenuItem item = menu.getMenu().findItem(itemId);
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
        run.idle();
    }

    /** Picks the value at index in the bottom picker dialog showing and confirms it. */
    static void choose(AppRun run, int index) {
        assertNotNull("no picker", run.dialog());
        ((NumberPicker) run.dialog().findViewById(R.id.np)).setValue(index);
        run.tap(run.dialog().findViewById(R.id.tv_ok));
    }

    /** Sets the date dialog showing to tomorrow and confirms it. */
    static void pickTomorrow(AppRun run) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog picker = (DatePickerDialog) run.dialog();
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        run.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Accepts the confirmation dialog showing. */
    static void confirm(AppRun run) {
        assertNotNull("no dialog", run.dialog());
        run.tap(run.dialog().findViewById(R.id.btn_accept));
    }

    /** Goes back from the screen in front (its back button). */
    static void back(AppRun run) {
        run.tap(R.id.head_back);
    }
}
