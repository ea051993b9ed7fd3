/*
 * Click handler tied to one list position: on each click it reads the adapter's domains, takes the
 * one at the stored position, and passes it to the adapter's item click callback.
 */
package app.domain.select;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final DomainAdapter owner;
    public final int position;

    public ItemClickListener(DomainAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view){
        DomainAdapter adapter = owner;
        adapter.getItemClickListener().invoke(adapter.getDomains().get(position));
    }
}
