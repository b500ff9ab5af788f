// Stand-in for the manit library, which can't be had: the one helper that this project calls.
package manit;

public class M {
    public static int cmps(String a, String b) {
        return a.compareTo(b);
    }
}
