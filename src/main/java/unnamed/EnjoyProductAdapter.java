package unnamed;

import com.velratia.pay.data.model.Product;

import java.util.List;

/**
 * ProductAdapter for the enjoy packages of EnjoyPackageActivity, which hands over the list alone.
 */
public class EnjoyProductAdapter extends ProductAdapter {

    public void setProducts(List<Product> products) {
        setProducts(products, "enjoy");
    }
}
