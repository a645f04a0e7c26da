/*
 * Part of the stand-in server (see StubServer): order and payment endpoints: creating, listing, paying, cancelling and confirming orders.
 */
package stubserver;

public class OrderApi extends Area {

    @Override
    protected void routes() {
    }
}
