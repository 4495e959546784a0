package com.dorlador.conference2019;

import android.app.Activity;

public class BusinessCardDetailsStatic extends Activity {
}
