package G1;

/** Stand-in for the shrunk name of kotlin.reflect.KProperty, as the code only stores and checks it. */
public interface c_2 {
}
