/*
 * Shows the tab4_duty layout as a fixed screen whose only action is the back button, which
 * finishes the activity. Every pause also calls Tool.exitActivityWithAnim.
 */
package com.lordalor.home.tab4;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lordalor.mhpapp.R;
import com.lordalor.tool.Tool;

public class Duty extends Activity implements OnClickListener
{

    private TextView tvContent;

    private ImageButton btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab4_duty);
        init();
    }

    public void init()
    {

        btnBack = (ImageButton) findViewById(R.id.btn_back);

        tvContent = (TextView) findViewById(R.id.tvContent);

        btnBack.setOnClickListener(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Called on every pause, the same way the Advice screen does it.
        Tool.exitActivityWithAnim(this, 1);
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }
}
