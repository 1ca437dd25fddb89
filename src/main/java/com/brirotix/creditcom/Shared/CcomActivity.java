/*
 * Base activity for the app's screens, offering a full-screen progress overlay, error snackbars,
 * error toasts, simple alerts and keyboard hiding. The overlay is built in onCreate but only
 * attached to mContainer the first time showOverlay runs. It is hidden on pause, on tap, when an
 * error snackbar appears, or when a local "hideprogress" broadcast arrives while the activity is
 * started. Overlay and snackbar changes are posted with runOnUiThread, so callers may be on
 * background threads. The container-based methods rely on mContainer having been bound first.
 */
package com.brirotix.creditcom.Shared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.creditcom.R;
import com.google.android.material.snackbar.Snackbar;
import com.brirotix.creditcom.CreditComApplication;
import com.brirotix.creditcom.password.ProgressLoadingView;

public abstract class CcomActivity extends AppCompatActivity implements Startup {
    /**
     * Parent for the overlay, toast layout and snackbar, and the source of the window token for
     * hideKeyboard; it is filled in by the view binding, not by this class.
     */
    @BindView(R.id.container)
    ViewGroup mContainer;
    /**
     * Registered in onStart and unregistered in onStop, so broadcasts hide the overlay only while
     * the activity is started.
     */
    HideProgressReceiver progressReceiver = new HideProgressReceiver();
    /**
     * Created once in onCreate; showOverlay adds it to mContainer only when it has no parent, so
     * repeated calls never add it twice.
     */
    ProgressLoadingView loadingOverlay;
    /**
     * Holds the most recent error snackbar so that dismissSnackbar and the snackbar's own action
     * can reach it; each showErrorSnackbar call replaces it.
     */
    private Snackbar snackbar;

    /**
     * Scales density-independent pixels by the display density and rounds to the nearest pixel;
     * for example 16 dp at density 2.0 gives 32 px, and 3 dp at 1.5 gives 4.5, which rounds to 5.
     */
    public static int dpToPx(int dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    /**
     * Does nothing until an error snackbar has been shown; after that it dismisses the latest one
     * on the UI thread.
     */
    public void dismissSnackbar() {
        if (snackbar != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    snackbar.dismiss();
                }
            });

        }
    }

    /**
     * Same effect as hideOverlay.
     */
    public void hideProgress() {
        hideOverlay();
    }

    /**
     * Only hides the overlay and keeps it attached to the container, so a later showOverlay reuses
     * it without adding it again.
     */
    public void hideOverlay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingOverlay.setVisibility(View.GONE);
                loadingOverlay.requestLayout();
            }
        });
    }

    /**
     * The title argument becomes the dialog's message, not its title, and the single button only
     * dismisses the dialog.
     */
    public void showAlert(String title, String buttonMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(title);
        builder.setPositiveButton(buttonMessage, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public ViewGroup getContainer() {
        return mContainer;
    }

    /**
     * It is an inner class so it can call the enclosing activity's hideOverlay; any intent
     * delivered through the "hideprogress" filter hides the overlay.
     */
    public class HideProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideOverlay();
        }
    }

    /**
     * Passes the container's window token, so the soft keyboard closes for this activity's window
     * whichever view has focus.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mContainer.getWindowToken(), 0);
    }

    public void showErrorToast(String toastText) {
        Toast toast = new Toast(this);
        // The container is passed only to supply layout params, and attach is false, so the toast
        // view is never added to the container.
        View toastLayout = LayoutInflater.from(this).inflate(R.layout.error_toast, mContainer, false);

        TextView text = toastLayout.findViewById(R.id.tvError);
        text.setText(toastText);

        toast.setView(toastLayout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * bringToFront moves the overlay after its siblings so it draws on top, and tapping it hides
     * it again.
     */
    public void showOverlay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingOverlay.getParent() == null) {
                    mContainer.addView(loadingOverlay);
                }
                loadingOverlay.setVisibility(View.VISIBLE);
                loadingOverlay.bringToFront();
                InstrumentationCallbacks.setOnClickListenerCalled(loadingOverlay, new View.OnClickListener() {
                    public void onClick(View v) {
                        hideOverlay();
                    }
                });
            }
        });
    }

    public void showErrorSnackbar(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideOverlay();

                // A null message falls back to the generic error string, so the snackbar never
                // shows empty text.
                String text = message;
                if (text == null) {
                    text = getString(R.string.error_generic);
                }
                // LENGTH_INDEFINITE keeps the snackbar up until DISMISS or dismissSnackbar is
                // used.
                snackbar = Snackbar.make(getContainer(), text, Snackbar.LENGTH_INDEFINITE);
                Snackbar.SnackbarLayout snackbarView = (Snackbar.SnackbarLayout) snackbar.getView();
                snackbarView.setBackgroundColor(getResources().getColor(R.color.red, null));
                TextView snack = snackbarView.findViewById(R.id.snackbar_text);
                // On M and newer the text is centred through text alignment; older versions centre
                // it with gravity instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    snack.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                } else {
                    snack.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                snackbar.setActionTextColor(Color.WHITE) ;
                snackbar.setAction("DISMISS", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                    }
                });
                snackbar.show();
            }
        });
    }

    // Exceptions thrown while dispatching touches are swallowed and the event is treated as consumed.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        loadingOverlay = new ProgressLoadingView(this);
        // The overlay is sized to the display's pixel size at creation, and it starts hidden and
        // unattached.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(size.x, size.y);
        loadingOverlay.setLayoutParams(layoutParams);
        loadingOverlay.setVisibility(View.GONE);

        // Block screenshots and screen recording of the activity's content.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any visible overlay is hidden whenever the activity is paused.
        hideOverlay();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Uses the application context's LocalBroadcastManager; onStop must unregister the same
        // receiver instance.
        LocalBroadcastManager.getInstance(CreditComApplication.getAppContext()).registerReceiver(progressReceiver, new IntentFilter("hideprogress"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(CreditComApplication.getAppContext()).unregisterReceiver(progressReceiver);
    }
}
