/*
 * Dialog with phone and code fields whose two buttons call UserApi through RetrofitHttp. Send code
 * requests a code for the typed number, and confirm validates it. Responses go to
 * SendSmsCodeCallback and BindPhoneCallback, which both receive this fragment. The confirm
 * callback also receives the number as it was read at click time.
 */
package com.obvolia.haikuotiankong.fragemnt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obvolia.haikuotiankong.R;
import com.obvolia.haikuotiankong.service.net.RetrofitHttp;

import app.fragment.callback.BindPhoneCallback;
import app.fragment.callback.SendSmsCodeCallback;
import app.net.api.UserApi;

/**
 * Binds a phone number to the current user: "send code" asks the server to text a code to the
 * number, "confirm" checks the code; BindPhoneCallback stores the number and closes the dialog.
 */
public class BindPhoneDialogFragment extends DialogFragment {
    public EditText etPhone;
    public EditText etCode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bind_phone, container, false);
        etPhone = view.findViewById(R.id.etPhone);
        etCode = view.findViewById(R.id.etCode);
        // Each tap sends a new request; the field text goes out as it is, with no format check
        // here.
        view.findViewById(R.id.tvSendCode).setOnClickListener(v ->
                RetrofitHttp.getService(UserApi.class)
                        .sendAuthCode(etPhone.getText().toString())
                        .enqueue(new SendSmsCodeCallback(this)));
        view.findViewById(R.id.tvBindConfirm).setOnClickListener(v -> {
            // The number is read once, so the same value goes to the server and to the callback.
            String phone = etPhone.getText().toString();
            RetrofitHttp.getService(UserApi.class)
                    .validateAuthCode(phone, etCode.getText().toString())
                    .enqueue(new BindPhoneCallback(this, phone));
        });
        return view;
    }
}
