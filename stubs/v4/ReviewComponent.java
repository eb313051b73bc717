// Stand-in for the Play in-app review library: there is no Play Store here, so no review service can be bound and every request falls back to the store listing.
package v4;

public final class ReviewComponent {
    private final ReviewHandle handle = new ReviewHandle();

    public ReviewHandle provideHandle() {
        return handle;
    }
}
