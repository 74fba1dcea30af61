package com.java.letao.my.widget;

import com.java.letao.user.widget.OrderTypeActivity;

/**
 * The old order overview of the my package; the user package's OrderTypeActivity is that screen.
 */
public class OrderActivity extends OrderTypeActivity {
}
