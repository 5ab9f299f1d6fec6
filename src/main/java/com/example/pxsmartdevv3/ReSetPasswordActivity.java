/*
 * Lets the user reset the connected device's password, using the device's Bluetooth address as the
 * confirmation code. The click handler checks, in order, that a device is current, that the code
 * matches, that the new password has at least six characters and that both entries agree. Only
 * when all pass does it hand the password to the shared BLE control handler through GlobalVarData.
 */
package com.example.pxsmartdevv3;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

public class ReSetPasswordActivity extends Activity {
    private ImageView mBackImageView;
    private EditText mConfirmCodeEdit;
    private EditText mConfirmPasswordEdit;
    private EditText mNewPasswordEdit;
    private Button mSetPasswordBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset);
        mBackImageView = (ImageView) findViewById(R.id.back_setpassword_imageview);
        mConfirmCodeEdit = (EditText) findViewById(R.id.old_password_editText);
        mNewPasswordEdit = (EditText) findViewById(R.id.new_password_editText);
        mConfirmPasswordEdit = (EditText) findViewById(R.id.new_password_confirm_editText);
        mSetPasswordBtn = (Button) findViewById(R.id.pw_ok_button);
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (GlobalVarData.gCurDevInfo != null) {
            // Pre-fills the code field with the address stripped of colons and its first two
            // characters, e.g. "AA:BB:CC:DD:EE:FF" becomes "BBCCDDEEFF"; nothing is filled when no
            // device is current.
            String strMacAddr = GlobalVarData.gCurDevInfo.getDevAddress().replace(":", "").substring(2);
            mConfirmCodeEdit.setText(strMacAddr);
        }
        mSetPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strConfirmCode = mConfirmCodeEdit.getText().toString();
                String strNewPassword = mNewPasswordEdit.getText().toString();
                String strConfirmPassword = mConfirmPasswordEdit.getText().toString();
                // The device is checked again at click time because the global can be null here
                // even if it was set in onCreate.
                if (GlobalVarData.gCurDevInfo == null) {
                    Toast.makeText(ReSetPasswordActivity.this, "设备未连接！无法重置密码.", Toast.LENGTH_SHORT).show();
                    return;
                }
                String strMacAddr = GlobalVarData.gCurDevInfo.getDevAddress().replace(":", "");
                // The comparison ignores case, so "aabbccddeeff" matches the address
                // "AA:BB:CC:DD:EE:FF".
                if (!strConfirmCode.equalsIgnoreCase(strMacAddr)) {
                    Toast.makeText(ReSetPasswordActivity.this, "验证码不正确,请确认验证码或联系客服微信号:demo_support.", Toast.LENGTH_SHORT).show();
                } else if (6 > strNewPassword.length()) {
                    Toast.makeText(ReSetPasswordActivity.this, "新密码长度至少六位.", Toast.LENGTH_SHORT).show();
                } else if (!strNewPassword.equals(strConfirmPassword)) {
                    Toast.makeText(ReSetPasswordActivity.this, "请确认两次输入的新码一致.", Toast.LENGTH_SHORT).show();
                } else if (GlobalVarData.gBleCtrlHandler != null) {
                    // The password goes into the shared global before the message is sent, so the
                    // handler can read it. With a null handler nothing is stored or sent, and no
                    // message is shown.
                    GlobalVarData.gNewPassword = strNewPassword;
                    Message message = new Message();
                    // reset-password command for the BLE control handler
                    message.what = 114;
                    GlobalVarData.gBleCtrlHandler.sendMessage(message);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any menu items.
        return true;
    }
}
