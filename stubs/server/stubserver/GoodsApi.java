/*
 * Part of the stand-in server (see StubServer): goods and cart endpoints: product details, options, postage, favourites and both carts.
 */
package stubserver;

public class GoodsApi extends Area {

    @Override
    protected void routes() {
    }
}
