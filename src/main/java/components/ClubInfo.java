/*
 * Plain mutable holder for a club's descriptive data: path, full and short names, description,
 * url, logo and image names, technician and a position. It has no logic beyond getters and
 * setters.
 */
package components;

public class ClubInfo {
	/**
	 * These fields are package-private, so other classes in components can read or write them
	 * without the accessors.
	 */
	String path = null;
	String name = null;
	String shortName = null;
	String description = null;
	String url = null;
	/**
	 * Read and written only through getTecnico and setTecnico.
	 */
	String technician=null;
	
	public int getPosition() {
		return position;
	}

	String logo = null;
	/**
	 * Stays 0 until setPosition is called; the string fields stay null until set.
	 */
	int position = 0;
	String image = null;
	
	public void setName(String nome) {
		this.name = nome;
	}
	
	public void setShortName(String nameCurto) {
		this.shortName = nameCurto;
	}
	
	public void setLogo(String name) {
		logo = name;
	}
	
	public void setImage(String name) {
		image = name;
	}
	public void setDescription(String d) {
		this.description = d;
	}
	public void setUrl(String d) {
		this.url = d;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getPath() {
		return path;
	}
	
	public String getTecnico() {
		return technician;
	}
	
	

	 
	public void setPosition(int position) {
		this.position = position;
	}



	public String getName() {
		return name;
	}



	public String getShortName() {
		return shortName;
	}



	public String getLogo() {
		return logo;
	}
	
	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setTecnico(String string) {
		this.technician = string;
		
	}
	
	
	
	
}
