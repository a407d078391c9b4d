package W1;

/** Plain stand-in for a shrunk task-runner type that the code only passes along (nothing of it is called). */
public final class d_2 {
}
