/*
 * Builds a dialog view with four clickable text items and forwards each click to its own listener.
 * Door1 inflates the layout, looks up the four TextViews and gives each a click handler that calls
 * one of four single-method interfaces. Callers plug in the behaviour through the four setters,
 * which store the listeners in fields read only at click time.
 */
package com.draratra.season2.suoni.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.draratra.season2.suoni.R;

public class Door1 extends Door {

    private View mView;
    private Context context;

    public Door1(Context context) {
        super(context);
    }

    @Override
    protected View onCreateDialogViews() {
        if (0 == 0) {
            // Inflated with no parent, so the layout root gets no parent-supplied layout params;
            // the view is kept in mView and returned to the caller.
            mView = LayoutInflater.from(getContext()).inflate(R.layout.door, null);
            // The holder is a local object used only to reach the four TextViews while the
            // listeners are attached; it is not stored afterwards.
            Viewholder viewholder = new Viewholder();
            viewholder.mxieyi = (TextView) mView.findViewById(R.id.mxieyi);
            viewholder.mzhengce = (TextView) mView.findViewById(R.id.mzhengce);
            viewholder.mjujue = (TextView) mView.findViewById(R.id.mjujue);
            viewholder.mtongyi = (TextView) mView.findViewById(R.id.mtongyi);

            viewholder.mxieyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each handler reads its callback field when the click happens, so a setter
                    // can run after the view is built. A callback still unset at click time throws
                    // NullPointerException.
                    gourls.Ongourls();
                }
            });

            viewholder.mzhengce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gozhengce.Ongozhengce();
                }
            });
            viewholder.mjujue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gofinish.Ongofinish();
                }
            });
            viewholder.mtongyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotongyi.Ongotongyi();
                }
            });
        } else {
            mView = (View) mView.getTag();
        }
        return mView;
    }


    /**
     * All four callbacks stay null until their setters run; each setter simply replaces the
     * earlier value.
     */
    private Gourls gourls;
    private Gozhengce gozhengce;
    private Gofinish gofinish;
    private Gotongyi gotongyi;

    public void setOngourls(Gourls gourls) {
        this.gourls = gourls;
    }

    public void setOngozhengce(Gozhengce gozhengce) {
        this.gozhengce = gozhengce;
    }

    public void setGofinish(Gofinish gofinish) {
        this.gofinish = gofinish;
    }

    public void setgotongyi(Gotongyi gotongyi) {
        this.gotongyi = gotongyi;
    }

    public interface Gourls {
        void Ongourls();
    }

    public interface Gozhengce {
        void Ongozhengce();
    }

    public interface Gofinish {
        void Ongofinish();
    }

    public interface Gotongyi {
        void Ongotongyi();
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing Door1.
     */
    public class Viewholder {
        private TextView mxieyi;
        private TextView mzhengce;
        private TextView mjujue;
        private TextView mtongyi;

    }


}
