/*
 * E-commerce hit holding products, promotions and impression lists keyed by list name. merge
 * appends this hit's contents into another ProductHit. getProducts and getPromotions return
 * read-only views, while getImpressions returns the live map. toString includes only the
 * collections that are non-empty, and always includes a productAction entry set to null.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ecommerce.Product;
import ecommerce.ProductAction;
import ecommerce.Promotion;
import tracking.HitBase;

public final class ProductHit extends HitBase {
    public final Map<String, List<Product>> impressions = new HashMap<>();
    public final List<Product> products = new ArrayList<>();
    public final List<Promotion> promotions = new ArrayList<>();

    @Override
    public final void merge(HitBase hitBase) {
        // Appends without removing duplicates, so merging the same hit twice adds its items twice.
        // Null impression products are skipped. A null list name is stored as "", so the null and
        // "" lists end up combined in the target.
        ProductHit hit = (ProductHit) hitBase;
        hit.products.addAll(products);
        hit.promotions.addAll(promotions);
        for (Map.Entry<String, List<Product>> entry : impressions.entrySet()) {
            String key = entry.getKey();
            for (Product value : entry.getValue()) {
                if (value != null) {
                    String listName = key == null ? "" : key;
                    if (!hit.impressions.containsKey(listName)) {
                        hit.impressions.put(listName, new ArrayList<Product>());
                    }
                    hit.impressions.get(listName).add(value);
                }
            }
        }
    }

    public final ProductAction getProductAction() {
        return null;
    }

    public final List<Product> getProducts() {
        // The unmodifiable views still show later changes made to the underlying lists.
        return Collections.unmodifiableList(products);
    }

    public final Map<String, List<Product>> getImpressions() {
        return impressions;
    }

    public final List<Promotion> getPromotions() {
        return Collections.unmodifiableList(promotions);
    }

    @Override
    public final String toString() {
        Map map = new HashMap();
        if (!products.isEmpty()) {
            map.put("products", products);
        }
        if (!promotions.isEmpty()) {
            map.put("promotions", promotions);
        }
        if (!impressions.isEmpty()) {
            map.put("impressions", impressions);
        }
        map.put("productAction", null);
        return format(map);
    }
}
