/*
 * Maps one merchant entry from JSON through Gson: name, description, id, category and image URLs.
 * Every field carries both @SerializedName and @Expose, so it is also read by a Gson instance that
 * requires @Expose. It does not extend the shared section base, so it cannot be placed in lists
 * typed to that base.
 */
package com.zalmefen.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelMerchantVelvaToItem {

    @SerializedName("category_image")
    @Expose
    public String categoryImage;

    @SerializedName("description")
    @Expose
    public String description;

    /**
     * Boxed Integer, so a missing "id" stays null instead of 0, and unboxing a null id throws
     * NullPointerException.
     */
    @SerializedName("id")
    @Expose
    public Integer id;

    @SerializedName("logo")
    @Expose
    public String logo;

    /**
     * logo and logoRetinaUrl map separate keys, and neither setter fills the other.
     */
    @SerializedName("logo_retina_url")
    @Expose
    public String logoRetinaUrl;

    @SerializedName("name")
    @Expose
    public String name;

    /**
     * Only this retina photo URL is mapped, from "photo_retina_url"; there is no separate plain
     * photo field.
     */
    @SerializedName("photo_retina_url")
    @Expose
    public String photoRetinaUrl;

    /**
     * Key "category". Its getter and setter sit apart from the other accessors but read and write
     * this same field.
     */
    @SerializedName("category")
    @Expose
    public String category;

    /**
     *
     * @return
     * The categoryImage
     */
    public String getCategoryImage() {
        return categoryImage;
    }

    /**
     *
     * @param categoryImage
     * The category_image
     */
    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    /**
     *
     * @return
     * The description
     */
    public String getDescription() {
        return description;
    }

    /**
     *
     * @param description
     * The description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     *
     * @return
     * The id
     */
    public Integer getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The logo
     */
    public String getLogo() {
        return logo;
    }

    /**
     * Returns category unchanged, which is null when the key was absent.
     */
    public String getCategory() {
        return category;
    }

    /**
     *
     * @param logo
     * The logo
     */
    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     *
     * @return
     * The logoRetinaUrl
     */
    public String getLogoRetinaUrl() {
        return logoRetinaUrl;
    }

    /**
     *
     * @param logoRetinaUrl
     * The logo_retina_url
     */
    public void setLogoRetinaUrl(String logoRetinaUrl) {
        this.logoRetinaUrl = logoRetinaUrl;
    }

    /**
     *
     * @return
     * The name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @param name
     * The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @return
     * The photoRetinaUrl
     */
    public String getPhotoRetinaUrl() {
        return photoRetinaUrl;
    }

    /**
     *
     * @param photoRetinaUrl
     * The photo_retina_url
     */
    public void setPhotoRetinaUrl(String photoRetinaUrl) {
        this.photoRetinaUrl = photoRetinaUrl;
    }

    /**
     * Writes the field that getCategory reads.
     */
    public void setCategory(String category) {
        this.category = category;
    }
}
