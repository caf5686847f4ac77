package in.velrazo.entity;

/**
 * A row of the pizza customise lists: an ingredient of a group (category), or the group's
 * section header. Sorting keeps the rows of one group together.
 */
public class PizzaListCell extends Ingredient implements Comparable<PizzaListCell> {

	private boolean isSectionHeader = false;

	public PizzaListCell(String name, String category, String price, String id) {
		setName(name);
		setCategory(category);
		setPrice(price);
		setId(id);
	}

	public void setToSectionHeader() {
		isSectionHeader = true;
	}

	public boolean isSectionHeader() {
		return isSectionHeader;
	}

	@Override
	public int compareTo(PizzaListCell other) {
		String mine = getCategory() == null ? "" : getCategory();
		String theirs = other.getCategory() == null ? "" : other.getCategory();
		return mine.compareTo(theirs);
	}
}
