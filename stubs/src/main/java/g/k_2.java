package g;

import androidx.appcompat.app.AppCompatActivity;

/** Stand-in for the shrunk name of AppCompat's AppCompatActivity. */
public class k_2 extends AppCompatActivity {
}
