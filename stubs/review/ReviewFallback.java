// Stand-in for the Play in-app review library: there is no Play Store here, so no review service can be bound and every request falls back to the store listing.
package review;

/** The review cannot be shown in the app; the caller falls back to the store listing. */
public class ReviewFallback extends RuntimeException {
    public ReviewFallback() {
        super("In-app review is unavailable; open the store listing instead.");
    }
}
