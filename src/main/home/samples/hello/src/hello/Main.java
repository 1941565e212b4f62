package hello;

/**
 * The sample project's application: prints a greeting and the arguments it is given.
 */
public class Main {

    public static void main(String[] args) {
        System.out.println("Hello from the sample application" + (args.length > 0 ? ": " + String.join(" ", args) : ""));
    }
}
